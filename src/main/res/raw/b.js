// Preamble of each injected user script (ScriptInjector): the GM object that the GM_* functions
// after it are attached to.
var GM = {};
