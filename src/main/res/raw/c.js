// Second script preamble (read at startup, not used by the code).
