package com.velderen.api.bean;

/**
 * Whether the API server knows the asked phone model.
 */
public class MatchStatusVo {
    private boolean matched;

    public boolean isMatched() {
        return matched;
    }
}
