/*
 * A single static string array that stays null until assigned, so indexing it before then throws.
 */
package unnamed;

/**
 * The app's hidden strings. They are kept encoded outside this source, so the table stays unknown
 * (null) here and nothing reads plain text from it.
 */
public final class AppStrings {
    public static String[] values;
}
