// Preamble prepended to injected user scripts.
