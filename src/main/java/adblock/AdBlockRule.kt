package adblock

import app.model.ScriptRecord

/**
 * A parsed subscription rule as stored in adblock_rules: the row class ScriptRecord, whose
 * constructor builds a network rule (rule_type 1) and whose create() an element-hiding rule
 * (rule_type 2).
 */
typealias AdBlockRule = ScriptRecord

fun createElementRule(
    subscriptionId: Long,
    original: String,
    selector: String,
    domainPart: String,
    attribute: String?,
    value: String?
): AdBlockRule = ScriptRecord.create(subscriptionId, original, selector, domainPart, attribute, value)
