/*
 * Plain holder filled through two setters. It has no getters and does no checks of its own.
 */
package sa.calmebex.com.net.https.common.http.download;

/**
 * 下载进度：文件总大小和已下载大小（字节）。
 */
public class DownloadStatus {
    private long totalSize;
    private long downloadSize;

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
