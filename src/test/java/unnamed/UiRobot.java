package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the program's windows in tests, as an operator would. */
public final class UiRobot {
    private static final Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<>());

    /** in the background: waits for the next dialog shown and clicks its button of that text */
    public static Thread answer(String buttonText) {
        return onNextDialog(d -> click(d, buttonText));
    }

    /** in the background: types the text into the next dialog's text field and clicks OK */
    public static Thread answerInput(String text) {
        return onNextDialog(d -> {
            find(d, JTextField.class, f -> f.isEditable()).setText(text);
            click(d, "OK");
        });
    }

    /** in the background: waits for the next message dialog, keeps its message in message[0] and clicks OK */
    public static Thread answerMessage(String[] message) {
        return onNextDialog(d -> {
            message[0] = String.valueOf(find(d, JOptionPane.class, p -> true).getMessage());
            click(d, "OK");
        });
    }

    /** in the background: waits (up to 10 s) for a newly shown dialog and acts on it on the event thread */
    public static Thread onNextDialog(Consumer<Dialog> action) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && handled.add(w)) {
                        onEdt(() -> action.accept((Dialog) w));
                        return;
                    }
                }
                sleep(50);
            }
        });
        t.start();
        return t;
    }

    public static void click(Container c, String text) {
        find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    /** the first component of that type in c (c included) that matches */
    public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
        if (type.isInstance(c) && p.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void onEdt(Runnable r) {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
