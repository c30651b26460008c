// Stand-in for Audience Network's Ad: no registry here serves the SDK, and ad services are not
// rebuilt.
package com.facebook.ads;

public interface Ad {
}
