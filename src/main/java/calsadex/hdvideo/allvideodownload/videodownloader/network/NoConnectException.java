/*
 * Signals a request refused because the device reported no network.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network;

import java.io.IOException;

public class NoConnectException extends IOException {
}
