/*
 * Holds one ranking entry as four public strings that the constructor stores as given, with no
 * parsing or checks.
 */
package com.dalmetix.satoshicaptcha;

public class userRanking
{
    public String numRank;
    public String nickRank;
    public String satoshiRank;
    public String soyYo;


    public userRanking(String numRank, String nickRank, String satoshiRank, String soyYo)
    {
        this.numRank = numRank;
        this.nickRank = nickRank;
        this.satoshiRank = satoshiRank;
        this.soyYo = soyYo;
    }
}
