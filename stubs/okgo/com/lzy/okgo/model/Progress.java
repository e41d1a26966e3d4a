// Stands in for OkGo 3's com.lzy.okgo.model.Progress: bytes done of a transfer.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
