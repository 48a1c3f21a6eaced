package unnamed;

import java.sql.ResultSet;

import lombok.SneakyThrows;

/** Sale prices of products by price list. */
public final class PriceService {
    private static final PriceService instance = new PriceService();

    public static PriceService getInstance() {
        return instance;
    }

    /** the product's price in the list, 0 when it has none */
    @SneakyThrows
    public final double getPrice(int productId, int priceList) {
        ResultSet rs = QueryRunner.select("select pret_ from default_price_for_products where id_product = ? and id_price_list = ?", productId, priceList);
        return rs.next() ? rs.getDouble(1) : 0;
    }
}
