package android.support.v7;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrarel.dumpster.logger.Logger;
import com.seatgeek.sixpack.Sixpack;

import java.text.DecimalFormat;

/**
 * handles the logic of a ab test
 */
public class AbTest {
    private static final String TAG = AbTest.class.getSimpleName();

    private Context context;

    /**
     * the name of this test
     */
    private String testName;

    private boolean consistent;

    /**
     * is the test valid (according to remote conf)
     */
    private boolean active;

    private String alternative;

    /**
     * the object that decides which alternative we should use
     */
    private ExperimentWrapper prefetcher;

    /**
     * true only if the prefetch finished before the test got disabled
     */
    private boolean prefetchDone;

    /**
     * set when the test was used before the prefetch finished
     */
    private boolean disabled;

    /**
     * which alternative to use if test is inactive (according to remote conf)
     */
    private String defaultAlternative;


    /**
     * The defaultAlternative argument goes only to the wrapper. The field of that name is filled
     * from remote conf, and only when the test is inactive.
     */
    public AbTest(
            Context context,
            String testName,
            Sixpack abTestManager,
            boolean consistent,
            String defaultAlternative,
            String... alternatives) {

        this.context = context;
        this.testName = testName;
        this.consistent = consistent;
        this.active = false;
        this.alternative = null;
        this.prefetcher = null;
        this.prefetchDone = false;
        this.disabled = false;
        this.defaultAlternative = null;

        initTest(abTestManager, defaultAlternative, alternatives);
    }

    private void initTest(Sixpack abTestManager, String defaultAlternative,
                          String... alternatives) {
        //make sure test is active or not
        this.active = DynamicContent.getBoolean(testName + "_active");
        if (this.active) {
            Logger.info(context, TAG, "test [" + this.testName + "] active, prefetching..");
            double fraction = DynamicContent.getFloat(testName + "_fraction");
            //cut the fraction down to three digits after the point
            DecimalFormat df = new DecimalFormat("#.###");
            // DecimalFormat rounds half-even rather than cutting, so 0.12367 becomes 0.124. It
            // formats in the default locale. Where that locale uses a comma separator, the text
            // does not parse and the catch keeps the raw value.
            try {
                fraction = Double.parseDouble(df.format(fraction));
            } catch (NumberFormatException e) {
                Logger.error(context, TAG, "Failed to parse double: " + e, e, false);
                //in case of failure continue with the unformatted value
            }
            //make the wrapper that will return an alternative, and prefetch
            this.prefetcher = new ExperimentWrapper(
                    this.context, this.testName, abTestManager, fraction,
                    defaultAlternative, alternatives);
            // The prefetch runs in the background, so prefetchDone is still false right after
            // construction. It is only set later, on the main thread.
            this.prefetch();
        } else {
            this.defaultAlternative = DynamicContent.getString(testName + "_default");
            return;
        }
    }

    private void prefetch() {
        // Null when the test is inactive, so nothing is fetched.
        if (this.prefetcher != null) {
            //retrieve the alternative in the background; this is not a participation,
            //participation is only sent by #participate
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    prefetcher.prefetch();
                    return null;
                }

                // Runs on the main thread after the fetch. If getAlternative already disabled the
                // test, prefetchDone stays false and the control is used for the life of this
                // object.
                @Override
                protected void onPostExecute(Void aVoid) {
                    //only if prefetch finished on time we change the value of 'prefetchDone' to true,
                    //using #getAlternative before that disables the test
                    if(!disabled) {
                        Logger.info(context, TAG, "prefetch done on time for test [" + testName + "] "
                                + "selected_alternative [" + prefetcher.getSelectedAlternative() + "]");
                        prefetchDone = true;
                    }else{
                        Logger.info(context, TAG, "prefetch done too late for test [" + testName + "], "
                                + "test already disabled :(");
                        prefetchDone = false;
                    }
                }
            }.execute();
        }
    }


    /**
     * participate in this ab test
     * if the test is inactive or disabled we won't participate in this test
     */
    public void participate() {
        if(!this.active) {
            Logger.info(context, TAG, "Test [" + testName + "] not active (according to gtm), " +
                    "no need to participate, skipping..");
        } else if(this.disabled){
            Logger.info(context, TAG, "Test [" + testName + "] disabled (used before done fetching), " +
                    "no need to participate, skipping..");
        } else {
            // Building this message calls getAlternative, which disables the test if the prefetch
            // has not finished yet.
            Logger.info(this.context, TAG, "participate called for test [" + this.testName + "] "
                    + "selected_alternative [" + this.getAlternative() + "], participating..");
            this.prefetcher.participate();
        }
    }


    /**
     * returns the alternative to use for this ab test,
     * disables the test if called before the prefetch finished
     */
    public String getAlternative() {
        // This block only logs and may disable the test. The value is chosen below, after any
        // disabling, so an early call already gets the control name.
        if (this.active) {
            if (this.prefetchDone && !this.disabled) {
                //all is well, using continue as usual
                Logger.info(this.context, TAG, "getAlternative [" + this.testName + "] "
                        + "called, using alternative..");
            } else if(!this.disabled) {
                //in case of use before done, and not previously disabled, we should disable it
                Logger.error(this.context, TAG, "getAlternative [" + this.testName + "] "
                        + "called before done fetching, disabling test..");
                this.disable();
            } else {
                //test was disable prior to this use
                Logger.info(this.context, TAG, "getAlternative [" + this.testName + "] "
                        + "called for disabled test");
            }
        } else {
            Logger.info(this.context, TAG, "getAlternative [" + this.testName + "] "
                    + "called for inactive test, skipping startTest..");
        }

        String alternative;
        if (this.active) {
            if(!this.disabled) {
                alternative = this.prefetcher.getSelectedAlternative();
            } else {
                // A disabled test falls back to the control name, not to defaultAlternative.
                alternative = this.prefetcher.getControlName();
            }
        } else {
            // An inactive test never touches prefetcher, which is null in that case. The
            // remote-conf default is returned as is.
            Logger.info(context, TAG, "getAlternative [" + testName + "] test incative");
            alternative = this.defaultAlternative;
        }
        Logger.info(this.context, TAG, "getAlternative [" + this.testName + "] using alternative ["
                + alternative + "]");
        return alternative;
    }

    /**
     * mark a "conversion" for this ab test
     */
    public void convert(String kpi) {
        if (!this.active) {
            Logger.info(this.context, TAG, "Test [" + this.testName + "] not active " +
                    "(according to gtm), no need to convert, skipping..");
        } else if (this.disabled) {
            //test was disabled before the prefetch finished
            Logger.error(this.context, TAG, "Test [" + this.testName + "] disabled (used before " +
                    "done fetching), no need to convert, skipping..");
        } else {
            // test is valid and not disabled
            Logger.info(this.context, TAG, "convert called for test [" + this.testName + "] "
                    + "selected_alternative [" + this.getAlternative() + "], converting..");
            // The log line above calls getAlternative, which can disable the test just before this
            // call.
            this.prefetcher.convert(kpi);
        }
    }

    /**
     * disable the test, for example on usage before done prefetching
     */
    private void disable(){
        // One-way: nothing in this class clears the flag, so once it is set the test stays on the
        // control.
        this.disabled = true;
    }
}
