/*
 * Character sink for JSON output: subclasses supply writeRaw, and the methods here add indentation
 * and number formatting on top of it. atLineStart and indent are shared state. The first character
 * written after a newline triggers indent spaces, and callers raise or lower indent around nested
 * blocks.
 */
package com.jirbo.adcolony;

abstract class JsonWriter
{
    /**
     * Emits indent spaces at most once per line, then clears atLineStart.
     */
    void writeIndent()
    {
        if (atLineStart)
        {
            atLineStart = false;
            for (int i = indent; --i >= 0;)
                writeRaw(' ');
        }
    }

    boolean atLineStart = true;
    int indent = 0;
    abstract void writeRaw(char c);

    void writeChar(char c)
    {
        if (atLineStart)
            writeIndent();
        writeRaw(c);
        if (c == '\n')
            atLineStart = true;
    }

    void writeText(String value)
    {
        for (int i = 0, n = value.length(); i < n; i++)
            writeChar(value.charAt(i));
    }

    // Fixed-point output with four decimal places.
    void writeDouble(double value)
    {
        if (atLineStart)
            writeIndent();
        // NaN and infinities are written as 0.0, since JSON has no literal for them.
        if (Double.isNaN(value) || Double.isInfinite(value))
        {
            writeText("0.0");
            return;
        }
        else if (value < 0.0)
        {
            value = -value;
            writeRaw('-');
        }
        long precision = (long)Math.pow(10.0, 4);
        // Scales by 10000 and rounds. For example, 3.14159 gives 31416, which splits into whole 3
        // and fraction 1416 and prints as 3.1416.
        long whole_part = Math.round(precision * value);
        long frac_part = whole_part % precision;
        whole_part /= precision;
        writeLong(whole_part);
        writeRaw('.');
        if (frac_part == 0)
            for (int i = 0; i < 4; i++)
                writeRaw('0');
        else
        {
            // Restores the leading zeros the fraction lost: 2.05 gives fraction 500, so one 0 is
            // written and then 500, making 2.0500.
            long frac_check = frac_part * 10;
            while (frac_check < precision)
            {
                writeRaw('0');
                frac_check *= 10;
            }
            writeLong(frac_part);
        }
    }

    void writeLong(long value)
    {
        if (atLineStart)
            writeIndent();
        // Only zero and Long.MIN_VALUE equal their own negation. MIN_VALUE is written as literal
        // text because negating it overflows.
        if (value == 0)
            writeRaw('0');
        else if (value == -value)
            writeText("-9223372036854775808");
        else if (value < 0)
        {
            writeRaw('-');
            writeLong(-value);
        }
        else
            writeLongDigits(value);
    }

    /**
     * The recursion emits digits most significant first. It writes nothing for 0, which is why
     * writeLong handles zero itself.
     */
    void writeLongDigits(long value)
    {
        if (value != 0)
        {
            writeLongDigits(value / 10);
            writeRaw((char)('0' + value % 10));
        }
    }

    void writeBoolean(boolean value)
    {
        if (value)
            writeText("true");
        else
            writeText("false");
    }

    void writeCharLine(char c)
    {
        writeChar(c);
        writeChar('\n');
    }

    void writeTextLine(String s)
    {
        writeText(s);
        writeChar('\n');
    }

    void newLine()
    {
        writeChar('\n');
    }
}
