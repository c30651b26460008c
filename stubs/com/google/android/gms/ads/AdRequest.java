// Stand-in for Google Mobile Ads' AdRequest: no registry here serves the SDK, and ad services are
// not rebuilt. It carries nothing; it only lets the app build a request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
