/*
 * Works out cell size and position so a grid of rows by columns fills a board area. Callers set
 * dimensions, margins and the square option, then call calculate, which sizes the cells, centers
 * the grid and fills a Cell array; the getters read those results and are valid only after
 * calculate. Cell coordinates count from the board's own corner, and the offset from
 * setBoardLeftBottomXY is stored apart and returned unchanged.
 */
package link.foggy.blocks.tower;

/**
 * Класс осуществляет расчет размеров тайлов для максимального заполнения поля
 */
public class BoardCalculator {
    private BoardParameters boardParameters = new BoardParameters();
    private float cellWidth, cellHeigth, actualMarginX, actualMarginY;

    private Cell[][] cells;

    private class Cell {
        private float leftBottomX;
        private float leftBottomY;
        private float rigthTopX;
        private float rigthTopY;
        private boolean inCellResult=false;

        public Cell(float leftBottomX, float leftBottomY,
                    float width, float height) {
            this.leftBottomX = leftBottomX;
            this.leftBottomY = leftBottomY;
            this.rigthTopX = leftBottomX + width;
            this.rigthTopY = leftBottomY + height;
        }

        /**
         * Bounds are strict, so a point on a cell's edge or in the gap between cells matches no
         * cell.
         */
        public boolean inCell(float xcor, float ycor) {
            inCellResult=false;
            if (xcor > leftBottomX && xcor < rigthTopX && ycor > leftBottomY && ycor < rigthTopY) {
                inCellResult = true;
            }
            return inCellResult;

        }

    }


    private class BoardParameters {

        public int rows=0, columns=0;
        public float width=0, heigth=0, boardMargins=0, cellMargins=0, boardLeftBottomX=0, boardLeftBottomY=0;
        public boolean cellsIsSquare=false;

        public BoardParameters() {

        }
    }


    public void setRows(int rows) {
        this.boardParameters.rows = rows;
    }

    public void setColumns(int columns) {
        this.boardParameters.columns = columns;
    }

    public void setWidth(float width) {
        this.boardParameters.width = width;
    }

    public void setHeigth(float heigth) {
        this.boardParameters.heigth = heigth;
    }

    public void setboardMargins(int margins) {
        this.boardParameters.boardMargins = margins;
    }

    public void setcellMargins(int margins) {
        this.boardParameters.cellMargins = margins;
    }


    public void calculate() {
        // Space left after the inner gaps and both outer margins is split evenly, e.g. width 500,
        // 5 columns, cellMargins 5, boardMargins 10 gives (500 - 20 - 20) / 5 = 92; zero columns
        // or rows gives a float division by zero, not an exception.
        cellWidth = (boardParameters.width - boardParameters.cellMargins * (boardParameters.columns - 1) - boardParameters.boardMargins * 2) / boardParameters.columns;
        cellHeigth = (boardParameters.heigth - boardParameters.cellMargins * (boardParameters.rows - 1) - boardParameters.boardMargins * 2) / boardParameters.rows;



        if(boardParameters.cellsIsSquare){
            // The smaller side is kept, so the square cells still fit the board.
            if(cellHeigth<cellWidth){
                cellWidth=cellHeigth;
            }else{
                cellHeigth=cellWidth;
            }
        }

        // Recomputes the outer margin so the grid is centered: with the numbers above, (500 - 460
        // - 20) / 2 = 10, equal to boardMargins; where square cells shrank one side, that side's
        // margin grows instead.
        actualMarginX = (boardParameters.width - cellWidth * boardParameters.columns - boardParameters.cellMargins * (boardParameters.columns - 1)) / 2;
        actualMarginY = (boardParameters.heigth - cellHeigth * boardParameters.rows - boardParameters.cellMargins * (boardParameters.rows - 1)) / 2;

        cells = new Cell[boardParameters.columns][boardParameters.rows];

        for (int ix = 0; ix < boardParameters.columns; ix++) {
            for (int iy = 0; iy < boardParameters.rows; iy++) {
                // Each cell starts one cell size plus one cell margin after the previous; the
                // array is indexed [column][row].
                cells[ix][iy] = new Cell(actualMarginX + cellWidth * ix + boardParameters.cellMargins * ix, actualMarginY + cellHeigth * iy + boardParameters.cellMargins * iy, cellWidth, cellHeigth);
            }
        }

    }

    public float getCellWidth() {
        return this.cellWidth;
    }

    public float getCellHeigth() {
        return this.cellHeigth;
    }

    public float getCellX(int x) {
        // Every cell in a column shares its x, so row 0 is read; this needs at least one row.
        return this.cells[x][0].leftBottomX;
    }

    public float getCellY(int y) {
        return this.cells[0][y].leftBottomY;
    }

    public float getBoardX() {
        return boardParameters.boardLeftBottomX;
    }

    public float getBoardY() {
        return boardParameters.boardLeftBottomY;
    }

    public float getCellMargin(){
        return boardParameters.cellMargins;
    }


    public void setCellsIsSquare(boolean isSquare){
        boardParameters.cellsIsSquare=isSquare;
    }

    public void setBoardLeftBottomXY(float leftBottomX,float leftBottomY){
        boardParameters.boardLeftBottomX=leftBottomX;
        boardParameters.boardLeftBottomY=leftBottomY;
    }

}
