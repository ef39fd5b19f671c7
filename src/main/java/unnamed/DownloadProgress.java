/*
 * Mutable record of one download: a url fixed at construction, plus a file name and total and
 * progress counts that are set as it runs.
 */
package unnamed;

/**
 * 描述:下载文件进度信息
 */
public class DownloadProgress{
    private String url;
    private String fileName;
    private long total;
    private long progress;

    /**
     * The file name stays null and both counts stay 0 until their setters are called.
     */
    public DownloadProgress(String url){
        this.url = url;
    }

    public String getUrl(){
        return this.url;
    }

    public String getFileName(){
        return fileName;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public long getTotal(){
        return total;
    }

    public void setTotal(long total){
        this.total = total;
    }

    public long getProgress(){
        return progress;
    }

    public void setProgress(long progress){
        this.progress = progress;
    }
}
