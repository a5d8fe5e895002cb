package com.jidesoft.hssf; public class HssfUtils  {}
