// Stand-in for Luban's OnCompressListener: not the library; implements only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Each method is called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
