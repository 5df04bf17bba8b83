/*
 * Loads data in one of three ways chosen by kind and hands the result to a LoadCallback. Kind 0
 * resolves a content Uri to a File through its _data column, kind 1 wraps a byte array, and kind 2
 * decodes a string with DataUriDecoder. The roles of source and data shift with kind: Context and
 * Uri, byte array and ByteArrayConverter, or string and decoded value. getDataClass also answers
 * per kind, and cleanup closes what kind 2 stored in data.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DataFetcher implements Fetcher
{
    public static final String[] PROJECTION = {
        "_data"
    };

    public final int kind;

    public final Object source;

    public Object data;

    public DataFetcher(Object source, Object data, int kind) {
        this.kind = kind;
        this.source = source;
        this.data = data;
    }

    /**
     * Takes kind 2, and data stays null until loadData decodes the string.
     */
    public DataFetcher(String source, DataUriDecoder decoder) {
        this.kind = 2;
        this.source = source;
    }

    @Override
    public final void cleanup() {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                try {
                    // The null check covers cleanup before any successful decode, and a close
                    // failure is swallowed.
                    if (data != null) ((ByteArrayInputStream) data).close();
                    return;
                } catch (IOException ignored) {
                }
        }
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return File.class;
            case 1:
                return ((ByteArrayConverter) this.data).getDataClass();
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void loadData(LoadPriority priority, LoadCallback callback) {
        switch (this.kind) {
            case 0:
                Cursor c = ((Context) this.source).getContentResolver().query(
                    (Uri) this.data, PROJECTION, null, null, null);
                String path = null;
                // A null cursor, an empty result or an empty column value all leave path empty and
                // end in onLoadFailed. The cursor is closed even if getColumnIndexOrThrow throws
                // for a missing column.
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            int column = c.getColumnIndexOrThrow(PROJECTION[0]);
                            path = c.getString(column);
                        }
                    } finally {
                        c.close();
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    callback.onLoadFailed(new FileNotFoundException(
                        "Failed to find file path for: " + this.data));
                } else {
                    callback.onDataReady(new File(path));
                }
                return;

            case 1:
                ByteArrayConverter converter = (ByteArrayConverter) this.data;
                byte[] data = (byte[]) this.source;
                Object result;
                // Converter kind 7 gets a ByteBuffer over the same array without copying, and any
                // other kind gets a new stream over it.
                switch (converter.kind) {
                    case 7:
                        result = ByteBuffer.wrap(data);
                        break;
                    default:
                        result = new ByteArrayInputStream(data);
                        break;
                }
                callback.onDataReady(result);
                return;

            default:
                try {
                    // The decoded value is stored before delivery so cleanup can close it. An
                    // IllegalArgumentException from the decoder goes to onLoadFailed, while other
                    // exceptions propagate.
                    this.data = DataUriDecoder.decode((String) this.source);
                    callback.onDataReady(this.data);
                } catch (IllegalArgumentException e) {
                    callback.onLoadFailed(e);
                }
        }
    }

    @Override
    public final int getDataSource() {
        return 1;
    }

}
