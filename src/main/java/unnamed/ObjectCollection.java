/*
 * Builds its text as [a, b, c], asking a SwitchCallback for each element's text and casting the
 * answer to String; an empty list gives [].
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringJoiner;

/**
 * A list whose text names itself instead of recursing when it holds itself.
 */
public class ObjectCollection extends ArrayList<Object> {
    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(", ", "[", "]");
        Invokable elementText = new SwitchCallback(this, 0);
        for (Object value : this) {
            text.add((String) elementText.invoke(value));
        }
        return text.toString();
    }
}
