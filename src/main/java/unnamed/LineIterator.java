/*
 * Yields the lines of a char sequence one at a time, without their line breaks. hasNext scans from
 * startIndex to the next break and caches what it finds in state, endIndex and delimiterLength.
 * next uses that cached result, moves startIndex past the break and resets state, so the following
 * hasNext scans again.
 */
package unnamed;

import java.util.Iterator;

/** Iterates over the lines of a char sequence, splitting on "\n", "\r" and "\r\n". */
public final class LineIterator implements Iterator, ReadOnlyMarker {
    // 0 = not computed yet, 1 = next line ready, 2 = exhausted
    public int state;
    public int startIndex;
    public int endIndex;
    public int delimiterLength;
    public final CharSequence string;

    public LineIterator(CharSequence charSequence) {
        // getClass throws NullPointerException for null, so a null sequence fails at construction
        // rather than on first use.
        charSequence.getClass();
        this.string = charSequence;
    }

    @Override
    public final boolean hasNext() {
        int currentState = this.state;
        if (currentState != 0) {
            return currentState == 1;
        }
        int currentDelimiterLength = this.delimiterLength;
        int nextDelimiterLength = 2;
        // A negative length means the previous line ran to the end of the text, so no lines are
        // left.
        if (currentDelimiterLength < 0) {
            this.state = 2;
            return false;
        }
        CharSequence text = this.string;
        int end = text.length();
        int index = this.startIndex;
        int length = text.length();
        while (true) {
            // Text ending in a break, such as "a\n", still yields a final empty line, and empty
            // text yields one empty line.
            if (index >= length) {
                nextDelimiterLength = -1;
                break;
            }
            char ch = text.charAt(index);
            if (ch != '\n' && ch != '\r') {
                index++;
                continue;
            }
            int next;
            // A \r\n pair keeps the length at 2, and a lone \r or \n gives 1. For "a\r\nb" the
            // first line ends at 1 with length 2, so next returns "a" and resumes at 3.
            if (ch != '\r' || (next = index + 1) >= text.length() || text.charAt(next) != '\n') {
                nextDelimiterLength = 1;
            }
            end = index;
            break;
        }
        this.state = 1;
        this.delimiterLength = nextDelimiterLength;
        this.endIndex = end;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int end = this.endIndex;
            int start = this.startIndex;
            this.startIndex = this.delimiterLength + end;
            return this.string.subSequence(start, end).toString();
        }
        Failures.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
