package cn.jj.module_ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_ui.view.ContactsData;
import cn.jj.module_ui.view.ShareContactsDialogBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareContactsTest {
    /** The phone's address book: contacts and their numbers (no photos). */
    public static class AddressBook extends ContentProvider {
        static final String[][] CONTACTS = {
                {"1", "张三", "138 1234-5678"},
                {"2", "Amy", "+86 139 1234 5678"},
                {"3", "李四", "13912345678"},
                {"4", "Bob", "12012345678", "15012345678"},
                {"5", "9号", "18612345678"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (String[] contact : CONTACTS) {
                    contacts.addRow(new Object[]{contact[0], contact[1]});
                }
                return contacts;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String[] contact : CONTACTS) {
                    if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contact[0])) {
                        for (int i = 2; i < contact.length; i++) {
                            phones.addRow(new Object[]{contact[i]});
                        }
                    }
                }
                return phones;
            }
            return null;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void inviteListHoldsTheContactsWithAMobileNumberByLetter() {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        HostModules.install();

        ShareContactsDialogBean.initContactsData(7);

        List<String> listed = new ArrayList<>();
        for (ContactsData contact : new ShareContactsDialogBean().getContactsDataList()) {
            listed.add(contact.getSortLetters() + " " + contact.getName() + " " + contact.getPhone());
        }
        assertEquals(Arrays.asList("B Bob 15012345678", "L 李四 13912345678", "Z 张三 13812345678", "# 9号 18612345678"), listed);
        HashMap<String, Object> event = HostModules.scriptEvents.get(HostModules.scriptEvents.size() - 1);
        assertEquals("OnInitContactsData", event.get("event_name"));
        assertEquals("{\"contactsListSize\":4}", event.get("event_args"));
        assertEquals(7, event.get("luaCallBackHandle"));
    }
}
