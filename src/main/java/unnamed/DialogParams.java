/*
 * Holds the values a dialog builder copies into its AlertDialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What a DialogBuilder puts into its AlertDialog: the themed context, texts, button listeners and
 * whether the dialog can be cancelled.
 */
public class DialogParams {
    /**
     * The themed context the dialog is built with.
     */
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    /**
     * Each item tap goes to itemsListener with the tapped index as which.
     */
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    /**
     * A dialog can be cancelled unless this is set to false.
     */
    public boolean cancelable = true;

    public DialogParams(Context context) {
        this.context = context;
    }
}
