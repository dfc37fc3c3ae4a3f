/*
 * Finds where the first SQL keyword starts by skipping whitespace, line comments and block
 * comments, then returns up to three characters from there, or null when no such start is found.
 */
package androidx.sqlite.util

fun getStatementPrefix(sql: String): String? {
    val statementPrefixIndex = getStatementPrefixIndex(sql)
    return if (statementPrefixIndex in 0..sql.length) {
        // For "  -- x\nSELECT 1" the index is 7, so the result is "SEL".
        sql.substring(statementPrefixIndex, (statementPrefixIndex + 3).coerceAtMost(sql.length))
    } else {
        null
    }
}

/**
 * Returns -1 for inputs shorter than two characters; the loop stops before the final two
 * characters.
 */
private fun getStatementPrefixIndex(sql: String): Int {
    val last = sql.length - 2
    if (last < 0) {
        return -1
    } else {
        var i = 0
        while (i < last) {
            val c = sql[i]
            if (c.code > 0x20) {
                if (c == '-') {
                    if (sql[i + 1] != '-') {
                        return i
                    }
                    i = sql.indexOf('\n', i + 2) // -1 if not found
                    if (i < 0) {
                        break
                    }
                } else if (c == '/') {
                    if (sql[i + 1] != '*') {
                        return i
                    }
                    var end = i + 1
                    do {
                        end = sql.indexOf('*', end + 1) // -1 if not found
                        if (end < 0) {
                            return -1
                        }
                    } while ((end + 1) < last && sql[end + 1] != '/')
                    // Steps past the closing slash; continue skips the i++ below.
                    i = end + 2
                    continue
                } else {
                    return i
                }
            }
            i++
        }
    }
    return -1
}
