package com.evtavel.net.buz.mine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book as the tests fill it: a contacts provider answering the two queries
 * the app makes (the contacts, then the numbers of one contact).
 */
public class PhoneContacts extends ContentProvider {

    private static final List<String[]> ROWS = new ArrayList<>();

    /** Puts these contacts (name, number, name, number...) in the phone's address book. */
    public static void fill(String... nameNumber) {
        ROWS.clear();
        for (int i = 0; i < nameNumber.length; i += 2) {
            ROWS.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        }
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            for (int i = 0; i < ROWS.size(); i++) {
                cursor.addRow(new Object[]{(long) (i + 1), ROWS.get(i)[0]});
            }
        } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            // selection: contact_id=N
            int id = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
            cursor.addRow(new Object[]{ROWS.get(id - 1)[1]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
