/*
 * Settings screen that loads its preferences from the settings XML and turns a click on either
 * clear action into a yes/no confirmation dialog. A click goes from onPreferenceClick to
 * displayDialog, which tags the dialog with its action. OnDialogClick reads that tag back and then
 * either starts DataService with a clear-cache operation or clears the search suggestions. The
 * mDialog field is shared by these methods and by the lifecycle callbacks, which dismiss it on
 * pause and save and rebuild it across instance state. When the custom title is granted, its title
 * text and home button return to Main and its search button opens search.
 */
package sojo.mobile.sbh;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sojo.mobile.sbh.utilities.messages.MessageUser;
import sojo.mobile.sbh.utilities.messages.OnDialogEvent;
import sojo.mobile.sbh.utilities.messages.SBHAbstractDialog;
import sojo.mobile.sbh.utilities.service.DataService;

public class PreferenceScreen extends PreferenceActivity implements Preference.OnPreferenceClickListener, OnDialogEvent {

	/**
	 * Dialog tags: displayDialog hands them to the dialog and OnDialogClick reads them back to
	 * choose the action.
	 */
	private static final int CLEAR_SEARCH_DIALOG = 1;
	private static final int CLEAR_CACHE_DIALOG = 2;
	/**
	 * These keys must match the preference keys in the settings XML, because findPreference and
	 * onPreferenceClick look preferences up by these strings.
	 */
	private static final String PREF_CLEAR_SEARCH_HISTORY = "ClearSearchHistory";
	private static final String PREF_CLEAR_CACHE = "ClearCache";
	/**
	 * Holds only the most recently built dialog; each displayDialog or restore replaces the
	 * reference.
	 */
	private SBHAbstractDialog mDialog;
	private boolean mCustomTitleAllowed = false;
	private TextView mTxtTitle;
	private ImageButton mBtnSearch;
	private ImageButton mBtnHome;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before super.onCreate and before any content is added;
    	// its result decides whether createTitle installs the custom title.
    	mCustomTitleAllowed = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        createTitle();
        getListView().setBackgroundResource(R.drawable.window_background);
        
        // findPreference returns null when the key is absent from the XML, so the listener call
        // below would then throw.
        Preference preferenceClearSearchHistory = findPreference(PREF_CLEAR_SEARCH_HISTORY);
        preferenceClearSearchHistory.setOnPreferenceClickListener(this);

        Preference preferenceClearCache = findPreference(PREF_CLEAR_CACHE);
        preferenceClearCache.setOnPreferenceClickListener(this);
    }
 
    @Override
    protected void onPause(){
    	super.onPause();
    	// Closes whatever dialog was last shown whenever the activity is paused.
    	if(mDialog != null){
			mDialog.dismiss();
		}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The dialog's own state is stored under DIALOG_STATE_EXTRA only while it is showing,
		// which is what onRestoreInstanceState tests for.
		if(mDialog != null && mDialog.isShowing()){
			savedInstanceState.putBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA, mDialog.onSaveInstanceState());
		}
		
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState.containsKey(SBHAbstractDialog.DIALOG_STATE_EXTRA)){
			// The rebuilt dialog gets this activity as its listener again before it is shown, so
			// its buttons still reach OnDialogClick.
			mDialog = MessageUser.restoreDialog(this, savedInstanceState.getBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA));
			mDialog.setOnDialogEvent(this);
			mDialog.show();
		}
	}
    
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Stays false for any key other than the two clear preferences, leaving such clicks
		// unhandled.
		boolean returnValue = false;
		if(preference.getKey().equals(PREF_CLEAR_CACHE)){
			displayDialog(CLEAR_CACHE_DIALOG);
			returnValue = true;
		}else if(preference.getKey().equals(PREF_CLEAR_SEARCH_HISTORY)){
			displayDialog(CLEAR_SEARCH_DIALOG);
			returnValue = true;
		}
		
		return returnValue;
	}

	/**
	 * Builds and shows a confirmation dialog for clearing the cache or the search history.
	 * 
	 * @param dialogTag
	 */
	private void displayDialog(int dialogTag){
		
		// Any tag other than CLEAR_CACHE_DIALOG falls to the else branch; for example, tag 1 gets
		// the search history message.
		if(dialogTag == CLEAR_CACHE_DIALOG){
			mDialog = MessageUser.messageDialog(this, dialogTag, getString(R.string.app_name), getString(R.string.clear_cache_message), null, getString(R.string.button_yes), getString(R.string.button_no),true);
			
		}else {
			mDialog = MessageUser.messageDialog(this, dialogTag, getString(R.string.app_name), getString(R.string.clear_searchhistory_message), null, getString(R.string.button_yes), getString(R.string.button_no),true);
		}
		mDialog.setOnDialogEvent(this);
		mDialog.show();
	}

	@Override
	public boolean OnDialogClick(SBHAbstractDialog dialog, int which) {
		// The action is chosen from the tag of the dialog passed in, but dismissal is done on
		// mDialog.
		int dialogTag = dialog.getDialogTag();
		
		if(dialogTag == CLEAR_CACHE_DIALOG){
			if(which == DialogInterface.BUTTON_POSITIVE){
				mDialog.dismiss();
				// Cache clearing is delegated to DataService through the OPERATION extra; the
				// toast is shown right after the service is started, not when it finishes.
				Intent service = new Intent(this, DataService.class);
				service.putExtra(DataService.OPERATION, DataService.CLEAR_CACHE);
				startService(service);
				MessageUser.toast(this, getString(R.string.clear_cache_toast), Toast.LENGTH_SHORT).show();
				
			}else if(which == DialogInterface.BUTTON_NEGATIVE){
				mDialog.dismiss();
			}
		}else if(dialogTag == CLEAR_SEARCH_DIALOG){
			if(which == DialogInterface.BUTTON_POSITIVE){
				// Suggestions are cleared before the dialog is dismissed and the toast appears.
				SBHSuggestionProvider.clearSuggestions(this);
				mDialog.dismiss();
				MessageUser.toast(this, getString(R.string.clear_searchhistory_toast), Toast.LENGTH_LONG).show();
				
			}else if(which == DialogInterface.BUTTON_NEGATIVE){
				mDialog.dismiss();
			}
		}
		
		// Returns true for every tag and button, including ones that match no branch.
		return true;
	}
	
	/**
	 * Starts activity when title is clicked
	 */
	protected void onTitleClick() {
		Intent intent = new Intent(this, Main.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if Main is already in the task, the activities above it,
		// this one included, are finished rather than a new Main being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Starts activity when home button is clicked
	 */
	protected void onHomeClick() {
		Intent intent = new Intent(this, Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Building title
	 */
	private void createTitle() {
		// Without the custom title the three title views stay null and none of the click handlers
		// are set.
		if(mCustomTitleAllowed){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
	    			R.layout.sbh_title);
	    			mTxtTitle = (TextView) findViewById(R.id.sbh_title_text);
	    			mTxtTitle.setOnClickListener(new View.OnClickListener() {		
	    				@Override
	    				public void onClick(View v) {
	    					onTitleClick();
	    				}
	    			});
	    			mBtnSearch = (ImageButton) findViewById(R.id.sbh_title_search_button);
	    			mBtnSearch.setOnClickListener(new View.OnClickListener() {		
	    				@Override
	    				public void onClick(View v) {
	    					// Opens the activity's search UI.
	    					onSearchRequested();
	    					
	    				}
	    			});
	    			
	    			mBtnHome = (ImageButton) findViewById(R.id.sbh_title_home_button);
	    			mBtnHome.setOnClickListener(new View.OnClickListener() {		
	    				@Override
	    				public void onClick(View v) {
	    					onHomeClick();
	    				}
	    			});
		}
	}
}
