/*
 * Content provider whose URI matcher maps the authority's countries path to code 1 and
 * countries/<number> to code 2. None of the overrides consults the matcher: onCreate returns
 * false, query, getType and insert return null, and delete and update report zero rows.
 */
package pt.bridalin.pos.CriaBD.SQLite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class ContentValuesDb   extends ContentProvider {


        private static final String AUTHORITY = "pt.bridalin.pos.contentprovider";

        private static final int ALL_COUNTRIES = 1;

        private static final int SINGLE_COUNTRY = 2;

        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/countries");

        /**
         * Any URI not added below matches as NO_MATCH, and "#" in the second pattern accepts only
         * a numeric path segment.
         */
        private static final UriMatcher uriMatcher = new UriMatcher(
                UriMatcher.NO_MATCH);
        static {
            uriMatcher.addURI(AUTHORITY, "countries", ALL_COUNTRIES);
            uriMatcher.addURI(AUTHORITY, "countries/#", SINGLE_COUNTRY);
        }

        private DatabaseHelper dbHelper;

        @Override
        public boolean onCreate() {
            return false;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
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
