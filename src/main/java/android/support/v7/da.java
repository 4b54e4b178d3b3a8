/*
 * Base screen for the app's secondary activities: on create it calls dg.d and registers with the
 * application, on resume it opens the Lock screen when the app is locked, and on pause it reports
 * the pause. It adds a back arrow that finishes the activity, a long-press hook for views, and an
 * exit animation on finish that subclasses can turn off through d().
 */
package android.support.v7;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.ui.Lock;

public abstract class da extends db {

  // whether finish() plays the exit animation
  private boolean a_3 = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dg.d(this);
    DumpsterApplication.registerActivity(this.getApplication());
  }

  @Override
  protected void onStart() {
    super.onStart();
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null){
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (DumpsterApplication.isLocked(this.getApplication())) {
      Intent toLock = new Intent(this, Lock.class);
      this.startActivity(toLock);
      bb.a(this.getApplicationContext(), new be());
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    DumpsterApplication.onAppPaused(this.getApplication());
  }

  protected void a(View target){
    if(target == null)
      return;

    target.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The long click is consumed by returning true, so no other long-press handling runs.
        de.a(da.this, target);
        return true;
      }
    });
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
   switch(item.getItemId()){
     case android.R.id.home:
       this.finish();
       return true;

     default:
       return super.onOptionsItemSelected(item);
   }
  }

protected void d(){
  // Call before finish() to skip the exit animation; nothing here sets the flag back.
  a_3 = false;
}

  @Override
  public void finish() {
    DumpsterApplication.onActivityFinished(this.getApplication());
    super.finish();

    if(a_3){
      overridePendingTransition(R.anim.activity_static, R.anim.activity_exit);
    }
  }
}
