// Stand-in for the Yodo1 MAS ad SDK, which no registry here serves: only the members adsManager calls.
// It answers as an ad network with no ads: nothing ever loads, and a load request brings no callback.
package com.yodo1.mas.error;

public class Yodo1MasError {
    private final String message;

    public Yodo1MasError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Yodo1MasError: " + message;
    }
}
