/**
 * Fixed on-screen texts that the game panel prefixes to numbers or draws.
 */
public class locale {
    String score="Score: ";
    String charges="Charges: ";
    String gameOver="Game over - FIRE: new game";
}
