// Stand-in for the AdColony SDK's in-memory JSON writer (com.jirbo.adcolony internals).
package com.jirbo.adcolony;

class JsonStringWriter extends JsonWriter
{
    private final StringBuilder buffer = new StringBuilder();

    @Override
    void writeRaw(char c)
    {
        buffer.append(c);
    }

    @Override
    public String toString()
    {
        return buffer.toString();
    }
}
