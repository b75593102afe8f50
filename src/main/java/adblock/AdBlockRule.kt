package adblock

import app.model.ScriptSettings

/**
 * A filter rule as stored in adblock_rule_block (the row class is ScriptSettings; its fields
 * hold the columns: sourceUrl = url, name = rule_content_original, status = type,
 * version = rule_content, author = domain, autoUpdate = is_three3p, enabled = is_have_regular,
 * size = rank).
 */
typealias AdBlockRule = ScriptSettings

/**
 * A network rule: type 1 allows, type 0 blocks; url is the host part, rule_content the pattern,
 * domain the page domain it is limited to; rank keeps the subscription id.
 */
fun AdBlockRule(
    subscriptionId: Long,
    original: String,
    host: String?,
    pattern: String?,
    isAllowRule: Boolean,
    thirdParty: Boolean,
    domainName: String,
    isWildcard: Boolean
): AdBlockRule {
    val rule = ScriptSettings()
    rule.size = subscriptionId
    rule.name = original
    rule.sourceUrl = host
    rule.version = pattern
    rule.status = if (isAllowRule) 1 else 0
    rule.autoUpdate = thirdParty
    rule.author = domainName
    rule.enabled = isWildcard
    return rule
}

/**
 * An element-hiding rule (type 2): url is the CSS selector, rule_content the attribute filter
 * ("name" or "name=value"), domain the pages it applies to.
 */
fun createElementRule(
    subscriptionId: Long,
    original: String,
    selector: String,
    domainPart: String,
    attribute: String?,
    value: String?
): AdBlockRule {
    val rule = ScriptSettings()
    rule.size = subscriptionId
    rule.name = original
    rule.sourceUrl = selector
    rule.version = if (attribute == null) null else if (value == null) attribute else "$attribute=$value"
    rule.status = 2
    rule.author = domainPart
    return rule
}
