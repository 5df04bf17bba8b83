/*
 * Gathers dialog fields in params, then copies them into an AppCompat AlertDialog.Builder when the
 * dialog is created or shown.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Collects dialog parameters and builds an AppCompat AlertDialog from them. The params context is
 * the dialog-themed context AlertDialog.Builder makes from the given context and theme id.
 */
public class DialogBuilder {
    public final AlertParams params;
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context, int themeResId) {
        this.builder = new AlertDialog.Builder(context, themeResId);
        // The params get the builder's themed context, so views inflated from it match the dialog
        // theme.
        this.params = new AlertParams(builder.getContext());
    }

    /**
     * Copies every field on each call, so the builder takes the params as they are at that moment.
     */
    public AlertDialog create() {
        AlertParams p = params;
        builder.setTitle(p.title);
        builder.setMessage(p.message);
        builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        builder.setNeutralButton(p.neutralButtonText, p.neutralButtonListener);
        // Items are set only when present, so a dialog with only a message never gets an empty
        // list.
        if (p.items != null) builder.setItems(p.items, p.itemsListener);
        builder.setCancelable(p.cancelable);
        return builder.create();
    }

    public final AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
