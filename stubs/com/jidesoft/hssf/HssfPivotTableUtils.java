package com.jidesoft.hssf; public class HssfPivotTableUtils  {}
