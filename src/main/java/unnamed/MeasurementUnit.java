package unnamed;

/** A measurement unit, table units. */
public final class MeasurementUnit {
    public int id;
    public String name;
}
