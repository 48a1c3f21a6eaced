package unnamed;

/** Its class name is the module name that turns on the production tab of the POS. */
final class RecommendationService {
}
