package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Finds the ways of payment. */
public final class PaymentTypeService {
    private static final PaymentTypeService instance = new PaymentTypeService();

    public static PaymentTypeService getInstance() {
        return instance;
    }

    /** the payment type of that name (any case), or null */
    public final PaymentType findByName(String name) throws SQLException {
        ResultSet rs = QueryRunner.select("select * from payment_types where lower(label) = lower(?)", name);
        if (!rs.next()) {
            return null;
        }
        PaymentType t = new PaymentType();
        t.id = rs.getInt("id");
        t.label = rs.getString("label");
        t.ecrMapping = rs.getString("ecr_mapping");
        return t;
    }
}
