/*
 * Edits a single festive event, which is the row with the highest id in table festive. The
 * constructor fills the form from that row. save writes the form back, inserting a row the first
 * time and updating that row afterwards. Each database call releases the session in finally, and
 * save commits only when the write succeeds.
 */
package ro.ixsanix.restaurant.gui.festive;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import unnamed.AppLogger;
import unnamed.DateFormats;
import unnamed.DbSessionManager;
import unnamed.FestiveEditListener;
import unnamed.GuiUtils;
import unnamed.QueryRunner;
import unnamed.Strings;

/** Edit form of the festive event (name, date, guests, notes), kept in table festive. */
public class FestiveEditPanel extends JPanel {
    public final JTextField name = new JTextField(30);
    public final JTextField date = new JTextField(10);
    public final JTextField guests = new JTextField(5);
    public final JTextField notes = new JTextField(30);
    /**
     * Stays 0 when the table is empty, so the first save inserts. The id returned by that insert
     * is then used by each later save to update.
     */
    private int id;

    public FestiveEditPanel() {
        super(new MigLayout("wrap 2"));
        add(new JLabel("Denumire"));
        add(name);
        add(new JLabel("Data (zz.ll.aaaa)"));
        add(date);
        add(new JLabel("Numar persoane"));
        add(guests);
        add(new JLabel("Observatii"));
        add(notes);
        JButton save = new JButton("Salveaza");
        save.addActionListener(new FestiveEditListener(this));
        add(save, "skip");

        try {
            ResultSet rs = QueryRunner.select("select id, name, event_date, guests, notes from festive order by id desc limit 1");
            if (rs.next()) {
                id = rs.getInt("id");
                name.setText(rs.getString("name"));
                // Shown with dayFormat, the same format save uses to parse the date back.
                date.setText(DateFormats.dayFormat.format(rs.getDate("event_date")));
                guests.setText(String.valueOf(rs.getInt("guests")));
                notes.setText(rs.getString("notes"));
            }
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            // Runs whether or not the query succeeds, so the session is not held after the form is
            // built.
            DbSessionManager.getInstance().release();
        }
    }

    public static void save(FestiveEditPanel panel) {
        try {
            // The date and guest count are parsed before any SQL runs, so bad input such as a
            // guest count of "abc" writes nothing and shows the error dialog. Trimming lets " 12 "
            // be read as 12.
            java.util.Date day = DateFormats.dayFormat.parse(panel.date.getText().trim());
            int guests = Integer.parseInt(panel.guests.getText().trim());
            if (panel.id == 0)
                panel.id = QueryRunner.insert("insert into festive (name, event_date, guests, notes) values (?, ?, ?, ?)", panel.name.getText(), day, guests, panel.notes.getText());
            else
                QueryRunner.update("update festive set name = ?, event_date = ?, guests = ?, notes = ? where id = ?", panel.name.getText(), day, guests, panel.notes.getText(), panel.id);
            // Reached only after the insert or update succeeds; when an exception is thrown,
            // commit is skipped but release still runs.
            DbSessionManager.getInstance().commit();
        } catch (ParseException | NumberFormatException | SQLException e) {
            AppLogger.error(panel, e);
            GuiUtils.errorDialog(panel, Strings.operatieEsuata, Strings.eroare);
        } finally {
            DbSessionManager.getInstance().release();
        }
    }
}
