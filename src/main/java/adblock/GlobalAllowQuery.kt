package adblock

/**
 * The request-path rule match (exception rules first, then block rules) under the name AppUtils
 * uses for it.
 */
typealias GlobalAllowQuery = adblock.database.AdblockRuleQuery
