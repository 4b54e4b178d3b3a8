/*
 * Maps a job tag string to a new job instance for the job library. Any tag other than the two
 * known ones yields null.
 */
package android.support.v7;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class TidyJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        Job job;
        switch (tag) {
            case "job_tidyfolder_tag":
                job = new TidyFolderJob();
                break;
            case "job_data_tag":
                job = new FuseDataJob();
                break;
            default:
                job = null;
                break;
        }
        return job;
    }
}
