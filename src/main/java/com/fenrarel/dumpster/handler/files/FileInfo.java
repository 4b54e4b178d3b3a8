/*
 * Holds one file's name, worker number, modification time, size and a worker-confirmed flag, and
 * orders instances by modification time so that sorting places the oldest file first. Worker
 * number, size and the flag can be changed after construction. The name stays fixed.
 */
package com.fenrarel.dumpster.handler.files;

public class FileInfo implements Comparable {

    private String fileName = null;
    /**
     * Starts at -1, and fileSize starts at -1 too, until a setter assigns a value.
     */
    private int workerNum = -1;
    /**
     * Stays 0 when the two-argument constructor is used, so such entries sort before any entry
     * with a real timestamp.
     */
    private long lastModified = 0;
    private long fileSize = -1;
    private boolean workerConfirmed = false;

    @Override
    public int compareTo(Object another) {
    
        // The argument is cast without a check, so comparing against an object that is not a
        // FileInfo throws ClassCastException.
        return this.compareByLastModified((FileInfo)another);
    }
    
    public FileInfo(String fileName, int workerNum) {
        
        this.fileName = fileName;
        this.workerNum = workerNum;
    }

    public FileInfo(String fileName, int workerNum, long lastModified) {
        
        this.fileName = fileName;
        this.workerNum = workerNum;
        this.lastModified = lastModified;
    }
    
    public int getWorkerNum() {
        return workerNum;
    }
    
    public void setWorkerNum(int workerNum) {
        this.workerNum = workerNum;
    }
    
    public long getFileSize() {
        return fileSize;
    }
    
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
    
    /**
     * Returns -1, 0 or 1 through explicit comparisons rather than subtraction, so a long
     * difference is never narrowed to an int; for example, 100 against 200 gives -1.
     */
    public int compareByLastModified(FileInfo otherFile) {
        
        int result = 0;
        
        if (this.lastModified != otherFile.lastModified) {
            
            if (this.lastModified < otherFile.lastModified) {
                
                result = -1;
                
            } else if (this.lastModified > otherFile.lastModified) {
                
                result = 1;
            }
        }
        
        return result;
    } 
    
    public String getFileName() {
        return fileName;
    }
    
    public boolean isWorkerConfirmed() {
        return workerConfirmed;
    }
    
    public void setWorkerConfirmed(boolean workerConfirmed) {
        this.workerConfirmed = workerConfirmed;
    }
    
    @Override
    public String toString() {
        
        return "@" + fileName + "[workerNum=" + workerNum + ", fileSize=" + fileSize + ", lastModified" + lastModified + ", workerConfirmed=" + workerConfirmed + "]";
    }
}
