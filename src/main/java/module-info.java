/**
 * Exports both api packages and opens the diff api and impl packages for reflection.
 */
module diff.main {
  exports com.valnovio.diff.api;
  exports com.valnovio.patch.api;
  opens com.valnovio.diff.impl;
  opens com.valnovio.diff.api;
}
