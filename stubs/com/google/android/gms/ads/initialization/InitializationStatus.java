// Stand-in for the ad service's SDK (not rebuilt here): the status handed to the listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
