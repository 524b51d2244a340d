// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once
// and show a blank placeholder, so that the app's listeners run.
package com.facebook.ads;

public class AdError {
}
