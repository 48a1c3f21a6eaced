/*
 * Builds the loyalty front-office screen and keeps the state of the client whose card was last
 * read. A hidden, focusable one-pixel label carries the card reader's key listener, and an
 * application-wide AWT listener receives every key, mouse and mouse-motion event. processAuthCode
 * strips one prefix and one terminator character from a read code, looks the client up, and hands
 * the result to show, which swaps the info and report tables on the event thread. Helper classes
 * reach the panel's fields through static accessors that take the panel as an argument. Two daemon
 * threads, a logout countdown and a session list refresher, are started last in the constructor.
 */
package ro.ixsanix.restaurant.modules.fidelityfo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import ro.ixsanix.utils.Client;
import unnamed.ActivityListener;
import unnamed.BackgroundImagePanel;
import unnamed.CardReaderKeyListener;
import unnamed.FidelityInfo;
import unnamed.FidelityManager;
import unnamed.FidelityRowTableModel;
import unnamed.Formatting;
import unnamed.ListTableModel;
import unnamed.LogoutCountdownThread;
import unnamed.ReportRow;
import unnamed.ReportTableModel;
import unnamed.SessionListRefresher;
import unnamed.Settings;

/** Loyalty front office: a card read at the screen logs its client in; info, report, idle logout, active sessions. */
public class FidelityFoPanel extends JPanel {
    /**
     * Exposed through getNameFont and getTimerFont, so the session panels built elsewhere can use
     * the same fonts.
     */
    private static final Font NAME_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 18);
    private static final Font TIMER_FONT = new Font(Font.MONOSPACED, Font.BOLD, 24);

    /**
     * A key listener receives events only while its component has focus, so the reader's
     * keystrokes reach CardReaderKeyListener only while this hidden label owns the focus.
     */
    public Component focusEater;
    /**
     * Volatile because the daemon threads read these fields through the static getters while other
     * threads write them; each write becomes visible to the readers.
     */
    private volatile long lastActivityTime;
    private volatile Client loggedClient;
    /**
     * These three fields are plain fields with no synchronization; they are read and written only
     * through the static setters and getters below.
     */
    private boolean readingCode;
    private boolean prefixedCode;
    private String authCode = "";
    /**
     * show replaces these vectors whole and never edits them in place, so a reader holding the old
     * vector sees a complete, unchanged list.
     */
    private Vector<FidelityInfo> infos = new Vector<>();
    private Vector<ReportRow> reportRows = new Vector<>();
    private final ListTableModel infoModel;
    private final ListTableModel reportModel;
    private final JButton logoutButton = new JButton("Logout");
    private final JLabel messageLabel = new JLabel(" ");
    private final JPanel sessionsPanel = new JPanel(new MigLayout("insets 5"));

    public FidelityFoPanel() {
        super(new BorderLayout());
        Settings settings = Settings.getInstance();
        // Columns are 35%, growing and natural width; rows are the message row, the growing table
        // row and the sessions row.
        BackgroundImagePanel background = new BackgroundImagePanel(this, new MigLayout("fill, insets 10", "[35%][grow][]", "[][grow][]"), loadImage(settings.fidelityBackground));
        add(background, BorderLayout.CENTER);

        JLabel eater = new JLabel();
        eater.setFocusable(true);
        // The prefix and terminator settings are passed as one-character strings, for example "ab"
        // becomes ["a", "b"].
        eater.addKeyListener(new CardReaderKeyListener(this, chars(settings.cardPrefixes), chars(settings.cardTerminators)));
        focusEater = eater;
        // Registered on the default Toolkit, so the listener sees these events from every
        // component, not only from this panel.
        Toolkit.getDefaultToolkit().addAWTEventListener(new ActivityListener(this), AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

        infoModel = new ListTableModel(new String[]{"Info", "Valoare"}, Formatting.columnSizes(2), new FidelityRowTableModel(this));
        reportModel = new ListTableModel(new String[]{"Descriere", "Tip", "Valoare"}, Formatting.columnSizes(3), new ReportTableModel(this));
        JTable infoTable = new JTable(infoModel);
        JTable reportTable = new JTable(reportModel);
        // Column sizes can only be applied once the JTable exists, so this step has to follow
        // table creation.
        infoModel.applyColumnSizes(infoTable);
        reportModel.applyColumnSizes(reportTable);
        infoTable.setRowHeight(30);
        reportTable.setRowHeight(30);

        logoutButton.setFont(NAME_FONT);
        logoutButton.addActionListener(e -> logout());
        messageLabel.setFont(NAME_FONT);
        messageLabel.setForeground(Color.RED);
        sessionsPanel.setOpaque(false);

        // The absolute position keeps the label out of the grid cells, and its 1x1 size leaves it
        // focusable but practically invisible.
        background.add(eater, "pos 0 0, w 1!, h 1!");
        // The message label spans two columns and the logout button takes the third; the info
        // table then fills the first column and the report table the other two.
        background.add(messageLabel, "span 2, growx");
        background.add(logoutButton, "wrap");
        background.add(new JScrollPane(infoTable), "grow");
        background.add(new JScrollPane(reportTable), "span 2, grow, wrap");
        background.add(sessionsPanel, "span 3, growx");

        // Both threads receive this panel only after every field and component above is in place.
        startDaemon(new LogoutCountdownThread(this));
        startDaemon(new SessionListRefresher(this));
    }

    /**
     * setDaemon must come before start, because calling it on a started thread throws
     * IllegalThreadStateException; daemon threads do not keep the JVM alive.
     */
    private static void startDaemon(Thread thread) {
        thread.setDaemon(true);
        thread.start();
    }

    /** the background picture, or a blank one when the file is missing */
    private static ImageIcon loadImage(String path) {
        // isFile is false for a missing path and for a directory; the fallback is a transparent
        // 1x1 image, so the background panel always gets an icon.
        return new File(path).isFile() ? new ImageIcon(path) : new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
    }

    /**
     * An empty string gives an empty vector, which means no prefix or no terminator characters.
     */
    private static Vector<String> chars(String text) {
        Vector<String> v = new Vector<>();
        for (char c : text.toCharArray()) {
            v.add(String.valueOf(c));
        }
        return v;
    }

    /** the tables change on the event thread (the countdown thread clicks logout from outside it) */
    private void show(Client client, String message, Vector<FidelityInfo> newInfos, Vector<ReportRow> newRows) {
        // The client is set right away on the calling thread, so getLoggedClient can report the
        // new client, or null, while the old rows are still on screen.
        loggedClient = client;
        Runnable update = () -> {
            messageLabel.setText(message);
            infos = newInfos;
            reportRows = newRows;
            infoModel.setData(newInfos);
            reportModel.setData(newRows);
        };
        // On the event thread the update runs at once; from any other thread it is queued with
        // invokeLater, so the Swing models are changed only on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    private void logout() {
        // A single space, like the label's initial text, replaces any earlier message.
        show(null, " ", new Vector<>(), new Vector<>());
    }

    /** the reader keeps the prefix and terminator in the code; the card code is what lies between */
    public static void processAuthCode(FidelityFoPanel panel, String code) {
        Settings settings = Settings.getInstance();
        // At most one leading and one trailing character are removed. With prefix "%" and
        // terminator "?", the code "%123?" becomes "123". The length guards keep charAt from
        // throwing: an empty code skips both checks, and "%" becomes empty before the terminator
        // check.
        if (code.length() > 0 && settings.cardPrefixes.indexOf(code.charAt(0)) >= 0) {
            code = code.substring(1);
        }
        if (code.length() > 0 && settings.cardTerminators.indexOf(code.charAt(code.length() - 1)) >= 0) {
            code = code.substring(0, code.length() - 1);
        }
        FidelityManager manager = FidelityManager.getInstance();
        Client client = manager.findClientByCard(code);
        // For an unknown card, loggedClient becomes null, the tables are emptied and the "Card
        // necunoscut" message appears, so the previous client is logged out.
        if (client == null) {
            panel.show(null, "Card necunoscut", new Vector<>(), new Vector<>());
        } else {
            // The infos are looked up by both client and card code, while the report depends only
            // on the client.
            panel.show(client, " ", manager.getInfos(client, code), manager.getReport(client));
        }
    }

    public static void resetIdleTimer(FidelityFoPanel panel) {
        panel.lastActivityTime = System.currentTimeMillis();
    }

    public static long getLastActivityTime(FidelityFoPanel panel) {
        return panel.lastActivityTime;
    }

    public static Client getLoggedClient(FidelityFoPanel panel) {
        return panel.loggedClient;
    }

    public static JButton getLogoutButton(FidelityFoPanel panel) {
        return panel.logoutButton;
    }

    public static void setReadingCode(FidelityFoPanel panel, boolean readingCode) {
        panel.readingCode = readingCode;
    }

    public static boolean isReadingCode(FidelityFoPanel panel) {
        return panel.readingCode;
    }

    public static void setAuthCode(FidelityFoPanel panel, String authCode) {
        panel.authCode = authCode;
    }

    public static String getAuthCode(FidelityFoPanel panel) {
        return panel.authCode;
    }

    public static void setPrefixedCode(FidelityFoPanel panel, boolean prefixedCode) {
        panel.prefixedCode = prefixedCode;
    }

    public static boolean isPrefixedCode(FidelityFoPanel panel) {
        return panel.prefixedCode;
    }

    public static Vector<FidelityInfo> getFidelityInfos(FidelityFoPanel panel) {
        return panel.infos;
    }

    public static Vector<ReportRow> getReportRows(FidelityFoPanel panel) {
        return panel.reportRows;
    }

    public static JPanel getSessionsPanel(FidelityFoPanel panel) {
        return panel.sessionsPanel;
    }

    /**
     * MigLayout insets run top, left, bottom, right: 5 pixels above and below and 10 at each side.
     */
    public static JPanel createSessionPanel() {
        JPanel p = new JPanel(new MigLayout("insets 5 10 5 10"));
        p.setBackground(Color.DARK_GRAY);
        return p;
    }

    public static Component createLabel(String text, Color color, Font font) {
        JLabel label = new JLabel(text);
        label.setForeground(color);
        label.setFont(font);
        return label;
    }

    public static Font getNameFont() {
        return NAME_FONT;
    }

    public static Font getTimerFont() {
        return TIMER_FONT;
    }
}
