/*
 * Fills the fields of a contract document: the number, start and stop dates as dd.MM.yyyy, the
 * details, and the item rows one per line. The total and yearly total hold one text per currency
 * key of totals, joined by ", ". Only the map's keys are used; the texts come from the two
 * functions.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import ro.ixsanix.contracte.Contract;
import ro.ixsanix.docgen.DocGenDataSource;

public class ContractDataSource extends DocGenDataSource {

    public ContractDataSource(Contract contract, Map<Currency, Double> totals, Function<Currency, String> yearlyTotal,
            Function<Currency, String> total, List<String> rows) {
        fields.put("numar", contract.getNumarContract());
        fields.put("start", DateFormats.dayFormat.format(contract.getStart()));
        fields.put("stop", DateFormats.dayFormat.format(contract.getStop()));
        fields.put("detalii", contract.getContractDetails());
        fields.put("articole", String.join("\n", rows));
        fields.put("total", totals.keySet().stream().map(total).collect(Collectors.joining(", ")));
        fields.put("totalAnual", totals.keySet().stream().map(yearlyTotal).collect(Collectors.joining(", ")));
    }
}
