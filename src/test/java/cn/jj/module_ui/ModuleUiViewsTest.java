/*
 * Checks the UI module's contact list, launch video, toast, logo, custom and privacy dialogs as
 * AndroidInterface calls open them. Each test makes a call, runs the main looper with idle(), then
 * reads the dialog or toast that appeared, or the events the script received through scriptEvents.
 * AddressBook is a content provider that serves fixed contacts to the invite-list test. The find
 * helper locates the first view of a type inside a dialog that gives it no usable id.
 */
package cn.jj.module_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jj.base.AndroidInterface;
import cn.jj.base.HostTestBase;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.view.ContactsData;
import cn.jj.module_ui.view.LogoDialog;
import cn.jj.module_ui.view.PrivacyPolicyDialog;
import cn.jj.module_ui.view.ShareContactsDialogBean;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The UI module's views and dialogs, as the host app and its script open them. */
public class ModuleUiViewsTest extends HostTestBase {
    /** The phone's address book: contacts and their numbers (no photos). */
    public static class AddressBook extends ContentProvider {
        /**
         * Each row holds an id, a display name, then zero or more phone numbers from index 2 on.
         * Row 4 carries two numbers and the others one each, written with spaces, a dash or a
         * country prefix.
         */
        static final String[][] CONTACTS = {
                {"1", "张三", "138 1234-5678"},
                {"2", "Amy", "+86 139 1234 5678"},
                {"3", "李四", "13912345678"},
                {"4", "Bob", "12012345678", "15012345678"},
                {"5", "9号", "18612345678"},
        };

        /**
         * Answers two queries: the contact list for Contacts.CONTENT_URI, and one contact's
         * numbers for Phone.CONTENT_URI. Any other URI gets null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                // Every contact is returned here, whether or not its numbers qualify; choosing
                // whom to list is left to the code under test.
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (String[] contact : CONTACTS) {
                    contacts.addRow(new Object[]{contact[0], contact[1]});
                }
                return contacts;
            }
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                return null;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] contact : CONTACTS) {
                // The selection is compared as a whole string, so "contact_id=4" matches only row
                // 4 and yields both its numbers. An id with no row gives an empty cursor, not
                // null.
                if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contact[0])) {
                    for (int i = 2; i < contact.length; i++) {
                        phones.addRow(new Object[]{contact[i]});
                    }
                }
            }
            return phones;
        }

        /**
         * The provider only reads: creation always succeeds, and insert, delete and update change
         * nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteListHoldsTheContactsWithAMobileNumberByLetter() throws Exception {
        // Registers AddressBook under the contacts authority, so the app's ContactsContract
        // queries reach it during this test.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        AndroidInterface.initContactsData(7);
        // Runs the main-looper work queued by initContactsData before the list is read.
        idle();

        List<String> listed = new ArrayList<>();
        for (ContactsData contact : new ShareContactsDialogBean().getContactsDataList()) {
            listed.add(contact.getSortLetters() + " " + contact.getName() + " " + contact.getPhone());
        }
        // Traced from the rows: names sort under their letters B, L and Z, and the name starting
        // with a digit goes last under #. The number "138 1234-5678" appears with its space and
        // dash removed, Bob shows only his second number, and Amy is absent, so 4 of the 5
        // contacts are listed.
        assertEquals(Arrays.asList("B Bob 15012345678", "L 李四 13912345678", "Z 张三 13812345678", "# 9号 18612345678"), listed);
        // The script hears a single OnInitContactsData event, and its count of 4 matches the list
        // above.
        assertEquals(Arrays.asList("{\"contactsListSize\":4}"), scriptEvents("OnInitContactsData"));
    }

    @Test
    public void launchVideoPlaysMutedUntilTheScriptTurnsItsSoundOnAndClosesAtItsEnd() throws Exception {
        // The video is looked up at this fixed path in the files directory. An empty file is
        // enough because playback is driven by hand through the shadow's listeners.
        File logo = new File(activity.getFilesDir(), "newsdata/module/game/res/video/logo.mp4");
        // mkdirs must come first because FileOutputStream does not create missing parent
        // directories.
        logo.getParentFile().mkdirs();
        new FileOutputStream(logo).close();
        AndroidInterface.settingVideoView("{}");
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // The dialog's VideoView is found by walking its decor view with find.
        ShadowVideoView shadow = shadowOf(find(video.getWindow().getDecorView(), VideoView.class));
        assertEquals(logo.getPath(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // A fresh MediaPlayer is handed to the prepared listener so that its shadow records the
        // volume set on it. A left volume of 0 means the video starts muted.
        MediaPlayer player = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // Turning mute off reaches the same player and raises the volume to 1. The completion
        // callback then closes the dialog.
        AndroidInterface.setLaunchVideoMute(false);
        idle();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        shadow.getOnCompletionListener().onCompletion(player);
        assertFalse(video.isShowing());
    }

    @Test
    public void toastShowsTheScriptsText() {
        // With showTop true in the JSON, the toast sits at the top, which is checked through its
        // gravity. Its text is read from the toast's own toast_textView.
        AndroidInterface.showToast("{\"text\":\"Signed up\",\"showTop\":true}");
        idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView);
        assertEquals("Signed up", text.getText().toString());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    }

    /** The logo (the host's start view) and the logo dialog, which goes by itself without a splash ad. */
    @Test
    public void logoShowsAndGoesAwayWithoutSplashAd() {
        // The logo view is only checked to have at least one child.
        assertTrue(((ViewGroup) Modularization.getModuleInterfaceUI().getLogoView()).getChildCount() > 0);

        Modularization.getModuleInterfaceUI().showLogoDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoDialog && dialog.isShowing());
        // Advancing the main looper's clock by 6 seconds runs the delayed close, so without a
        // splash ad the logo dialog dismisses within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
    }

    /** The script's own dialog: built from its JSON, built again from new JSON, closed by its index. */
    @Test
    public void scriptsCustomDialogIsBuiltFromItsJsonAndClosedByItsIndex() {
        // showCustomDialog returns the index that removeNativeDialog needs later to close this
        // dialog.
        int index = AndroidInterface.showCustomDialog(customDialog("Sign up?"), 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sign up?", find(dialog.findViewById(android.R.id.content), TextView.class).getText().toString());
        // updateNativeDialog rebuilds the content of the dialog already showing rather than
        // opening a new one. That is why the same Dialog object shows the new text.
        AndroidInterface.updateNativeDialog(customDialog("Signed up"));
        idle();
        assertEquals("Signed up", find(dialog.findViewById(android.R.id.content), TextView.class).getText().toString());
        AndroidInterface.removeNativeDialog(index);
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the smallest layout the script's format takes: a LinearLayout holding one TextView
     * whose text property is the given text. The text is pasted in unescaped, so it must contain
     * no quote or backslash. For example, "Sign up?" becomes "value":"Sign up?".
     */
    private static String customDialog(String text) {
        return "{\"view\":{\"widget\":\"LinearLayout\",\"views\":[{\"widget\":\"TextView\",\"properties\":[{\"name\":\"text\",\"value\":\"" + text + "\"}]}]}}";
    }

    /**
     * The script's privacy dialog: its title shows above its buttons; its close reaches the scene's
     * callback once the scene runs again.
     */
    @Test
    public void privacyDialogShowsTitleAndReportsClose() throws Exception {
        AndroidInterface.showPrivacyPolicyDialog("{\"TitleText\":\"Privacy policy\",\"ShowInCenter\":true}", 3);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.dialog_title_label);
        assertEquals("Privacy policy", title.getText().toString());
        // getLocationInWindow writes the view's x and y into at. The title's bottom edge is its y
        // plus its height, so a y of 40 and a height of 30 give 70.
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int titleBottom = at[1] + title.getHeight();
        ViewGroup buttons = dialog.findViewById(R.id.rl_btn_layer);
        // Exactly two buttons are expected, and each must start at or below the title's bottom
        // edge.
        assertEquals(2, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).getLocationInWindow(at);
            assertTrue(at[1] >= titleBottom);
        }
        dialog.findViewById(R.id.dialog_close_btn).performClick();
        // The close reaches the script only after the activity resumes, so pausing and resuming
        // the host is what delivers PrivacyDialogClickResp. The close action carries an empty url.
        host.pause().resume();
        idle();
        assertEquals(Arrays.asList("{\"action\":\"close\",\"url\":\"\"}"), scriptEvents("PrivacyDialogClickResp"));
    }

    /** The same privacy dialog, closed by the back key, shows again when asked. */
    @Test
    public void privacyDialogShowsAgainAfterTheBackKeyClosedIt() {
        // The dialog is built directly, with no script callback, so that the same object can be
        // shown twice.
        PrivacyPolicyDialog privacy = new PrivacyPolicyDialog(activity, null, JSONObject.parseObject("{\"ShowInCenter\":true}"));
        privacy.show();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A single back-key down event is enough to dismiss it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isShowing());
        // Showing it again reuses the same Dialog, so the reference taken earlier is the one
        // checked.
        privacy.show();
        idle();
        assertTrue(dialog.isShowing());
    }

    /**
     * A depth-first, pre-order search that checks the starting view itself first and returns the
     * first view of the given type, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition stops at leaves, since a plain View has no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
