/*
 * Glob-style name pattern where '?' takes one char and '*' takes any run, with optional
 * case-insensitivity. compile derives the transient lowercased copy and the wildcard flag and runs
 * from both setters. After deserialization these transient fields hold defaults, so matches
 * accepts everything until compile runs.
 */
package desktop.filter;

import java.io.Serializable;

public final class WildcardPattern implements Serializable, Cloneable {
  private String pattern;
  private boolean caseSensitive;
  
  public boolean enabled;
  
  private transient String normalizedPattern;
  private transient boolean hasWildcards;
  
  public final void compile() {
    // A null pattern or a lone "*" means no pattern. Any other pattern counts, even one without
    // wildcard chars, which must then equal the name exactly.
    hasWildcards = pattern != null && !pattern.equals("*");
    normalizedPattern = hasWildcards && !caseSensitive?pattern.toLowerCase():pattern;
  }
  
  public final String getPattern() {
    return pattern;
  }
  
  public final void setPattern(String pattern) {
    this.pattern = pattern;
    compile();
  }
  
  public final boolean hasWildcardsFlag() {
    return hasWildcards;
  }
  
  public final boolean isCaseSensitive() {
    return caseSensitive;
  }
  
  public final void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
    compile();
  }
  
  public final boolean matches(String cmp) {
    if(!hasWildcards) {
      return true;
    }
    // Lowercased to agree with normalizedPattern, which compile already lowercased.
    if(!caseSensitive) {
      cmp = cmp.toLowerCase();
    }
    // cmpPos is the index of the last char of cmp consumed. concat holds the literal after the
    // latest '*' so it can be searched again at the end.
    int  patternPos,
         cmpPos = -1,
         iLength = normalizedPattern.length();
    String concat = null;
    try {
      for(int i=0; i<iLength; i++) {
        switch(normalizedPattern.charAt(i)) {
          case '?' :
            // Consumes one char. Past the end, charAt throws, and the catch turns that into false.
            cmp.charAt(++cmpPos);
            concat = null;
            break;
          case '*' :
            // Match anything
            if(i==iLength-1) { // Last char
              return true;
            }
            int nextQuestionMarkPos = normalizedPattern.indexOf('?', i+1);
            int nextStarPos = normalizedPattern.indexOf('*', i+1);
            // max only tests whether any wildcard follows. When both kinds follow, min picks the
            // nearer one. Example: "*ab?c*" from i=0 has '?' at 3 and '*' at 5, giving the literal
            // "ab".
            int literalEnd = Math.max(nextQuestionMarkPos, nextStarPos);
            if(literalEnd>=0) {
              int firstWildcardPos = Math.min(nextQuestionMarkPos, nextStarPos);
              if(firstWildcardPos>=0) {
                literalEnd = firstWildcardPos;
              }
              concat = normalizedPattern.substring(i+1, literalEnd);
            } else {
              concat = normalizedPattern.substring(i+1);
            }
            // Takes the earliest occurrence after the consumed part. The end check may then search
            // further on.
            patternPos = cmp.indexOf(concat, cmpPos+1);
            if(patternPos==-1) {
              return false;
            }
            // cmpPos is the last char taken from cmp: it and i move onto the last char of the
            // found literal. Example: "*ab" on "xab" finds "ab" at 1, so cmpPos becomes 2 and i
            // becomes 2.
            cmpPos = patternPos + concat.length()-1;
            i += concat.length();
            break;
          default :
            // A '*' takes its whole literal at once, so a literal char compared here never
            // follows a '*' directly, and a mismatch ends the match.
            if(cmp.charAt(++cmpPos)!=normalizedPattern.charAt(i)) {
              return false;
            }
            break;
        } // switch
      } // for
      // If chars of cmp remain after the final literal, it is searched again further on until it
      // ends exactly at cmp's end. Example: "*ab" on "abab" first ends at 1, and the next search
      // finds 2, giving cmpPos 3, which is the end, so true.
      if(concat != null) {
        while (cmpPos!=cmp.length()-1) {
          patternPos = cmp.indexOf(concat, cmpPos-concat.length()+2);
          if(patternPos==-1) {
            return false;
          }
          cmpPos = patternPos + (concat.length()-1);
        }
        return true;
      }
    } catch(StringIndexOutOfBoundsException e) {
      return false;
    }
    // With no trailing '*' literal, a match needs cmp to be consumed exactly. For example, "a?" on
    // "abc" stops at 1 and fails.
    if(cmpPos==cmp.length()-1) {
      return true;
    }
    return false;
  }
  
  public final synchronized Object clone() {
    try {
      // super.clone copies every field, including the transient compiled ones, so the copy can
      // match without calling compile.
      WildcardPattern pattern = (WildcardPattern)super.clone();
      pattern.pattern = this.pattern;
      pattern.caseSensitive = this.caseSensitive;
      pattern.enabled = this.enabled;
      return pattern;
    } 
    catch (java.lang.CloneNotSupportedException e) {
      return null;
    }
  }
}
