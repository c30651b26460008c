// Stand-in for Unity Ads' UnityAdsShowOptions: no registry here serves the SDK, and ad services
// are not rebuilt.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
