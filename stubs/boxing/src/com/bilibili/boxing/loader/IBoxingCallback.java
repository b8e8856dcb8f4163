// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.loader;

/** Told whether an image reached its view. */
public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
