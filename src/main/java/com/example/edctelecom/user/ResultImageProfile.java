/*
 * Maps a numeric profile id to the drawable resource used as that profile's image; the id is
 * resolved once in the constructor and read back through getResurse.
 */
package com.example.edctelecom.user;

public class ResultImageProfile {
    private int resurse ;
    public ResultImageProfile(int idProfile){
        // Ids 1 to 8 each select their own drawable. Any other id, such as 0, 9 or a negative
        // number, falls to the default and gets the same image as id 1.
        switch (idProfile){
            case 1:
                setResurse(R.drawable.supporticon);
                break;
            case 2:
                setResurse(R.drawable.humansaleprofile);
                break;
            case 3:
                setResurse(R.drawable.agentprofile);
                break;
            case 4:
                setResurse(R.drawable.managerprofile);
                break;
            case 5:
                setResurse(R.drawable.technicalprofile);
                break;
            case 6:
                setResurse(R.drawable.userprofile);
                break;
            case 7:
                setResurse(R.drawable.bugsystemprofile);
                break;
            case 8:
                setResurse(R.drawable.systemprofile);
                break;
            default:
                setResurse(R.drawable.supporticon);


        }
    }

    public int getResurse() {
        return resurse;
    }

    public void setResurse(int resurse) {
        this.resurse = resurse;
    }
}
