package unnamed;

/** A double summed inside a loop. */
final class DoubleHolder {
    double value;
}
