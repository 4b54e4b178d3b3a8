// Stand-in for the AdColony SDK's unchecked error (com.jirbo.adcolony internals).
package com.jirbo.adcolony;

class SdkException extends RuntimeException
{
    SdkException(String message)
    {
        super(message);
    }
}
