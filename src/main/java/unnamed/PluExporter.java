package unnamed;

import java.util.Vector;

/** Writes the PLU file of products for the scales and cash registers. */
public final class PluExporter {

    /** the path of the written file, or null when it could not be written */
    public final String export(Vector<ProductExportRow> rows) {
        StringBuilder sb = new StringBuilder("plu;cod;denumire;pret;sectie\r\n");
        for (ProductExportRow r : rows) {
            sb.append(r.pluCode).append(';').append(r.code).append(';').append(r.name).append(';')
                    .append(Formatting.formatAmount(r.price)).append(';').append(r.sectieId).append("\r\n");
        }
        return RecipeService.writeExport("plu", sb.toString());
    }
}
